package parsers;

import java.util.Vector;

public class Utils
{
	/**
	 * Adds n new objects of type, numbered 0 to n-1, each made by its public (parent, int number)
	 * constructor.
	 */
	public static <T> void initialize(Vector<T> vector, Class<T> type, int n, Object parent)
	{
		try {
			for (int i = 0; i < n; i++)
				vector.add(type.getConstructor(parent.getClass(), int.class).newInstance(parent, i));
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
