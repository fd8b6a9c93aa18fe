package unnamed;

public final class Idler extends Actor
{
  public Idler(final int n) {
    super(n);
  }
  
  /**
   * An empty override, so this actor never moves up whoever calls it.
   */
  public final void moveUp() {
  }
}
