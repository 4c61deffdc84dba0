package parsers;

import java.io.OutputStream;

/**
 * An OutputStream that drops what is written.
 */
public class NullOutputStream extends OutputStream
{
	@Override
	public void write(int b)
	{
	}
}
