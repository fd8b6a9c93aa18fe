package unnamed;

/**
 * Something that the game loop advances once a frame.
 */
public interface Tickable {
    void tick();
}
