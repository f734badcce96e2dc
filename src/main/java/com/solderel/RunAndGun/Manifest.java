package com.solderel.RunAndGun;

public final class Manifest {
}
