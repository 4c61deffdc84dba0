/*
 * Parses one broken component after another and checks that each ParseException message names the
 * fault, the label, box, port or node involved, and, for the lookup faults, the input line.
 */
package parsers.rmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;

/**
 * The rules the parser enforces, each broken once.
 */
public class RMCParserTest
{
	@Test
	public void errorsNameWhatAndWhere()
	{
		String[][] cases = {
			{ "node u;\nen0 -> u;", "Edge without probability at line 2" },
			{ "en0 -> u : 1;", "Unknown label u at line 1" },
			{ "\nbox b : Z;", "Unknown component Z at line 2" },
			{ "node u; u.en0 -> ex0 : 1;", "Unknown box u at line 1" },
			{ "box b : A; b.ex1 -> ex0 : 1;", "Unknown port ex1 at line 1" },
			{ "node u; en0 -> u : 1; u -> ex0 : 0.25; u -> ex0 : .5;", "Probabilities out of A_u do not sum to 1" },
			{ "en0 -> ex0 : 0.5;", "Probabilities out of A_en0 do not sum to 1" },
			{ "box b : A; en0 -> ex0 : 1;", "Probabilities out of A_b_ex0 do not sum to 1" } };
		for (String[] c : cases)
		{
			try {
				new RMCParser(new StringReader("component A(1, 1) {" + c[0] + "}")).Input(new RMCModel());
				fail(c[0]);
			} catch (ParseException e) {
				assertEquals(c[1], e.getMessage());
			}
		}
	}
}
