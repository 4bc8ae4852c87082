/*
 * Holds a width and a height, both fixed once constructed.
 */
package ybad;

public class SizeSpec {
  public final int width;
  public final int height;

  public SizeSpec(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
