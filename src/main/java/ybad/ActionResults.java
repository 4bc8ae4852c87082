package ybad;

/** What handling an action gives back. */
public class ActionResults {

  public static class Result {
    public Result() {
    }
  }
}
