/*
 * Shows a splash screen: it starts an ad manager request, then fades in a centered image on a
 * white background. The image is decoded from an XOR-encoded asset. A SplashAnimationListener
 * receives the animation's events.
 */
package com.zalravan.xy;

import a.b.c.YM;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity
{
	private YM adManager;
    /**
     * Expects the asset to be exactly 9463 bytes. On a size mismatch finish() is called, but
     * reading and decoding still go on, and a failed read leaves the rest of the buffer zero.
     */
    private Bitmap loadDecryptedImage(String name) {
		AssetManager assetManager =  getResources().getAssets();
		InputStream inputStream = null;
		final int FILE_SIZE = 9463;
		byte[] data = new byte[FILE_SIZE];
		try {
			inputStream = assetManager.open(name);
			if (inputStream.available() != FILE_SIZE) {
				finish();
			}

			int i = 0;
			String key = "test";
			int result;
			// each byte is XOR-ed with the low byte of the key's hash code
			while ((result = inputStream.read()) != -1) {
			    data[i++] = (byte)(result ^ key.hashCode());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// The whole fixed-size buffer is decoded; BitmapFactory returns null when the bytes are
		// not a valid image.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// The ad request is sent before super.onCreate runs.
    	this.adManager = YM.getInstance(this);
		this.adManager.sendRequest(600);
    	
        super.onCreate(savedInstanceState);
        
        RelativeLayout layout = new RelativeLayout(this); 
        layout.setBackgroundColor(Color.WHITE);
        
        ImageView splashImage = new ImageView(this);
        
        splashImage.setImageBitmap(loadDecryptedImage("image.dat"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT,
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        splashImage.setLayoutParams(params);
        layout.addView(splashImage);
        setContentView(layout);
        
        // Fades from 10% to full opacity over 5000 ms.
        AlphaAnimation anim = new AlphaAnimation(0.1f,1.0f);
        anim.setDuration(5000);
        splashImage.setAnimation(anim);
        anim.setAnimationListener(new SplashAnimationListener(this));       
    } 
}
