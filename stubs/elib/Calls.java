package elib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in engine's record (see elib.c beside it): every call the natives of ELib receive, in
 * order, printed as it comes; gameloop is only counted, in frames.
 */
public final class Calls
{
  public static final List<String> log = new CopyOnWriteArrayList<>();
  public static volatile int frames;

  /** Called by elib.c for each native call. */
  static void record(String call)
  {
    if(call.equals("gameloop()")) {
      frames++;
      return;
    }
    log.add(call);
    System.out.println("elib: " + call);
  }
}
