package net.dorlebex.kidozpainter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * The prefix follows the application id, not the Java package name.
     */
    public static final String C2D_MESSAGE = "com.dorlebex.painter.permission.C2D_MESSAGE";
  }
}
