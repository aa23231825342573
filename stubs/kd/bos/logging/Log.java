// Stand-in for the host form platform.
package kd.bos.logging;

public class Log {

  public void info(String format, Object arg) {
    System.out.println("INFO " + format.replace("{}", String.valueOf(arg)));
  }
}
