/*
 * Holds one custom permission name, read as Manifest.permission.C2D_MESSAGE.
 */
package com.jalberio.sims;

public final class Manifest {
  public final static class permission {
    public static final String C2D_MESSAGE = "com.something.app.permission.C2D_MESSAGE";
  }
}
