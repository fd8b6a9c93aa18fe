package unnamed;

/**
 * An actor with no behaviour beyond what Actor provides.
 */
public final class PlainActor
  extends Actor
{
  public PlainActor(final int type) {
    super(type);
  }
}
