/*
 * An Actor whose moveUp override does nothing, so upward moves are ignored.
 */
package unnamed;

public final class Idler extends Actor
{
  public Idler(final int type) {
    super(type);
  }
  
  public final void moveUp() {
  }
}
