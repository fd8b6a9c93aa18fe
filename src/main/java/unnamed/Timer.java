package unnamed;

/**
 * The frame timer that ValueDisplay holds; the display counts its own frames in tick().
 */
public final class Timer {
}
