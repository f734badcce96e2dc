package com.solderel;

/**
 * A structure representing the reason for a failed login
 */
public class GooglePlaySignInFailure {

	/**
	 * Only the constructors assign these codes, so a failure's codes stay the same after it is
	 * built.
	 */
	private int serviceErrorCode = 0;
	// -100 means that no activity result code is known
	private int activityResultCode = -100;

	/**
	 * @param serviceErrorCode the Google Play services connection result code
	 */
	public GooglePlaySignInFailure(int serviceErrorCode) {
		// Uses the -100 sentinel, so toString leaves out the activity result part.
		this(serviceErrorCode, -100);
	}

	/**
	 * @param serviceErrorCode the Google Play services connection result code
	 * @param activityResultCode the activity result code
	 */

	public GooglePlaySignInFailure(int serviceErrorCode, int activityResultCode) {
		this.serviceErrorCode = serviceErrorCode;
		this.activityResultCode = activityResultCode;
	}
	
	/**
	 * Gets a string description of this error code.
	 * @param serviceErrorCode the Google Play services connection result code
	 * @return a string description of the error code
	 */
	public static String serviceErrorToString(int serviceErrorCode)
	{
		// Codes outside 0-11, negatives included, keep this fallback text with the raw number,
		// e.g. 12 gives "Unknown error code 12".
		String name = "Unknown error code " + serviceErrorCode;
		switch (serviceErrorCode)
		{
		case 0:
			name = "SUCCESS(" + serviceErrorCode + ")";
			break;
		case 1:
			name = "SERVICE_MISSING(" + serviceErrorCode + ")";
			break;
		case 2:
			name = "SERVICE_VERSION_UPDATE_REQUIRED(" + serviceErrorCode + ")";
			break;
		case 3:
			name = "SERVICE_DISABLED(" + serviceErrorCode + ")";
			break;
		case 4:
			name = "SIGN_IN_REQUIRED(" + serviceErrorCode + ")";
			break;
		case 5:
			name = "INVALID_ACCOUNT(" + serviceErrorCode + ")";
			break;
		case 6:
			name = "RESOLUTION_REQUIRED(" + serviceErrorCode + ")";
			break;
		case 7:
			name = "NETWORK_ERROR(" + serviceErrorCode + ")";
			break;
		case 8:
			name = "INTERNAL_ERROR(" + serviceErrorCode + ")";
			break;
		case 9:
			name = "SERVICE_INVALID(" + serviceErrorCode + ")";
			break;
		case 10:
			name = "DEVELOPER_ERROR(" + serviceErrorCode + ")";
			break;
		case 11:
			name = "LICENSE_CHECK_FAILED(" + serviceErrorCode + ")";
			break;
        }
		return name;
		
	}
	
	/**
	 * Gets a string description of this activity result.
	 * @param activityResultCode the activity result code
	 * @return a string description of the error code
	 */
	public static String activityResultToString(int activityResultCode){
		// Unlisted codes come back as the bare number, e.g. 42 gives "42"; unlike
		// serviceErrorToString, the listed names carry no number.
		String name = String.valueOf(activityResultCode);
		switch (activityResultCode){
		case -1:
			name = "RESULT_OK";
			break;
		case 0:
			name = "RESULT_CANCELED";
			break;
		case 10001:
			name = "RESULT_RECONNECT_REQUIRED";
			break;
		case 10002:
			name = "SIGN_IN_FAILED";
			break;
		case 10003:
			name = "RESULT_LICENSE_FAILED";
			break;
		case 10004:
			name = "RESULT_APP_MISCONFIGURED";
			break;
		case 10005:
			name = "RESULT_LEFT_ROOM";
		}
		return name;
	}

	public int getServiceErrorCode() {
		return serviceErrorCode;
	}

	public int getActivityResultCode() {
		return activityResultCode;
	}

	@Override
	public String toString() {
		// Example: new GooglePlaySignInFailure(4) gives "Reason for sign in failure
		// (serviceErrorCode:SIGN_IN_REQUIRED(4))"; with activity code 0 it ends
		// ",activityResultCode:RESULT_CANCELED)".
		return "Reason for sign in failure (serviceErrorCode:"
				+ serviceErrorToString(serviceErrorCode)
				+ ((activityResultCode == -100)?(")"):(",activityResultCode:" + activityResultToString(activityResultCode) + ")"));
	}
}
