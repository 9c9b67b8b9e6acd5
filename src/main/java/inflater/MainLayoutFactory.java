package inflater;

/**
 * The layout factory of the main screen.
 */
public class MainLayoutFactory extends DefaultLayoutFactory {
}
