package bll;

/**
 * State shared by the dashboard's methods.
 */
public class Singleton {
	/** The current user's unit: 0 metric, 1 imperial, 2 stone. */
	public static int units;
}
