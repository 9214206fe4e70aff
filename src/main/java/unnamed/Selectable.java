package unnamed;

/** What a Selection points at. */
public interface Selectable {
}
