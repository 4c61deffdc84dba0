/*
 * Runs RMC.main with redirected standard streams and temporary files, and calls RMC.oldMain, the
 * parser and the model directly, comparing the equations written with expected lines. Output is
 * compared as sets of lines, so order is checked only where a test splits the output, as the test
 * that writes probabilities before times does. The static RMC fields are reset before each main
 * run.
 */
package parsers.rmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of RMC.main and oldMain, and the library calls.
 */
public class RMCTest
{
	/**
	 * Component A calls itself through box b; min node w and max node x have edges without
	 * probabilities.
	 */
	static final String ONE_EXIT = "component A(1, 1) { node u; min w; max x; box b : A;"
		+ " en0 -> u : 1; u -> b.en0 : 0.5; u -> w : 0.5; b.ex0 -> ex0 : 1; w -> x; w -> ex0; x -> ex0; }";
	/**
	 * Each variable is an element's getVarName plus "_ext0" for exit 0; an edge into ex0
	 * contributes 1.0, and A_b_0 multiplies A's entry value by the box's exit value.
	 */
	static final Set<String> ONE_EXIT_PROB = set("A_b_ex0_ext0=1.0*1.0", "A_b_0_ext0=A_en0_ext0*A_b_ex0_ext0",
		"A_u_ext0=0.5*A_b_0_ext0+0.5*A_w_ext0", "A_w_ext0=min(A_x_ext0, 1.0)", "A_x_ext0=max(1.0)",
		"A_en0_ext0=1.0*A_u_ext0");

	static final String TWO_EXITS = "component C(1, 2) { node s; box c : C;"
		+ " en0 -> s : 1; s -> c.en0 : 0.5; s -> ex1 : .5; c.ex0 -> ex0 : 1; c.ex1 -> ex1 : 1; }";
	/**
	 * With two exits every equation appears once per exit, ten in all; an edge into the other exit
	 * contributes 0.0, so s -> ex1 gives 0.5*0.0 under ext0 and 0.5*1.0 under ext1.
	 */
	static final Set<String> TWO_EXITS_PROB = set("C_s_ext0=0.5*C_c_0_ext0+0.5*0.0", "C_c_ex0_ext0=1.0*1.0",
		"C_c_ex1_ext0=1.0*0.0", "C_c_0_ext0=C_en0_ext0*C_c_ex0_ext0+C_en0_ext1*C_c_ex1_ext0", "C_en0_ext0=1.0*C_s_ext0",
		"C_s_ext1=0.5*C_c_0_ext1+0.5*1.0", "C_c_ex0_ext1=1.0*0.0", "C_c_ex1_ext1=1.0*1.0",
		"C_c_0_ext1=C_en0_ext0*C_c_ex0_ext1+C_en0_ext1*C_c_ex1_ext1", "C_en0_ext1=1.0*C_s_ext1");
	/**
	 * Time equations carry a T prefix and add 1 per step; TC_c_0 weighs each return exit by the
	 * probability variables C_en0_ext0 and C_en0_ext1.
	 */
	static final Set<String> TWO_EXITS_TIME = set("TC_s=0.5*TC_c_0+0.5*0.0+1", "TC_c_ex0=1.0*0.0+1",
		"TC_c_ex1=1.0*0.0+1", "TC_c_0=TC_en0+C_en0_ext0*TC_c_ex0+C_en0_ext1*TC_c_ex1", "TC_en0=1.0*TC_s+1");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Standard error of the latest run call, read by tests after run returns.
	 */
	String err;

	static Set<String> set(String... lines)
	{
		return new HashSet<String>(Arrays.asList(lines));
	}

	/**
	 * Splitting on newlines into a set drops both order and duplicate lines.
	 */
	static Set<String> lines(String text)
	{
		return set(text.split("\n"));
	}

	/**
	 * Runs RMC.main on input as standard input; returns standard output and keeps standard error.
	 */
	String run(String input, String... args) throws Exception
	{
		// The real streams are kept so the finally block restores them even when main throws,
		// leaving later tests unaffected.
		PrintStream stdout = System.out, stderr = System.err;
		InputStream stdin = System.in;
		ByteArrayOutputStream out = new ByteArrayOutputStream(), error = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(error, true));
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		// RMC.type and RMC.info are static, so they are reset here to keep values from an earlier
		// run out of this one.
		RMC.type = "P";
		RMC.info = System.out;
		try {
			RMC.main(args);
		} finally {
			System.setOut(stdout);
			System.setErr(stderr);
			System.setIn(stdin);
		}
		err = error.toString();
		return out.toString();
	}

	File write(String name, String text) throws Exception
	{
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	String read(String name) throws Exception
	{
		return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()));
	}

	@Test
	public void probabilityEquationsOfTheExample() throws Exception
	{
		// The example is copied into the temporary folder so that rmc1-prob.eq, written beside the
		// input file, lands there.
		File example = write("rmc1.c", new String(Files.readAllBytes(Paths.get("examples/rmc1.c"))));
		run("", "--type=P", example.getPath());
		assertEquals(set("A_b_ex0_ext0=1.0*1.0", "A_b_ex1_ext0=1.0*A_w_ext0",
			"A_b_0_ext0=B_en0_ext0*A_b_ex0_ext0+B_en0_ext1*A_b_ex1_ext0", "A_u_ext0=0.5*A_b_0_ext0+0.5*1.0",
			"A_v_ext0=1.0*1.0", "A_w_ext0=min(A_x_ext0, 1.0)", "A_x_ext0=max(1.0)", "A_en0_ext0=1.0*A_u_ext0",
			"B_s_ext0=0.3*B_c_0_ext0+0.3*1.0+0.4*0.0", "B_c_ex0_ext0=1.0*0.0", "B_c_ex1_ext0=1.0*1.0",
			"B_c_0_ext0=B_en0_ext0*B_c_ex0_ext0+B_en0_ext1*B_c_ex1_ext0", "B_en0_ext0=1.0*B_s_ext0",
			"B_s_ext1=0.3*B_c_0_ext1+0.3*0.0+0.4*1.0", "B_c_ex0_ext1=1.0*1.0", "B_c_ex1_ext1=1.0*0.0",
			"B_c_0_ext1=B_en0_ext0*B_c_ex0_ext1+B_en0_ext1*B_c_ex1_ext1", "B_en0_ext1=1.0*B_s_ext1"),
			lines(read("rmc1-prob.eq")));
	}

	@Test
	public void oneExitTimeFromStandardInput() throws Exception
	{
		// With one exit, ET yields only time equations; w -> x and w -> ex0 give min(TA_x+1,
		// 0.0+1).
		assertEquals(set("TA_b_ex0=1.0*0.0+1", "TA_b_0=TA_en0+TA_b_ex0", "TA_u=0.5*TA_b_0+0.5*TA_w+1",
			"TA_w=min(TA_x+1, 0.0+1)", "TA_x=max(0.0+1)", "TA_en0=1.0*TA_u+1"),
			lines(run(ONE_EXIT, "--quiet", "--type=ET")));
	}

	@Test
	public void moreExitsTimeWritesProbabilitiesFirst() throws Exception
	{
		File out = new File(tmp.getRoot(), "out.txt");
		// out.txt holds the ten probability lines of TWO_EXITS first, then the time lines.
		run("", "--type=ET", "--out=" + out, write("c.c", TWO_EXITS).getPath());
		List<String> lines = Arrays.asList(read("out.txt").split("\n"));
		assertEquals(TWO_EXITS_PROB, new HashSet<String>(lines.subList(0, 10)));
		assertEquals(TWO_EXITS_TIME, new HashSet<String>(lines.subList(10, lines.size())));
		// --out=stdout sends the equations to standard output instead of a file.
		assertTrue(lines(run("", "--quiet", "--type=ET", "--out=stdout", "examples/rmc1.c"))
			.containsAll(set("TA_w=min(TA_x+1, 0.0+1)", "TA_x=max(0.0+1)")));
	}

	@Test
	public void unsupportedAndWrongTypes() throws Exception
	{
		// Both an unsupported and an unknown type leave standard output empty and report on
		// standard error.
		assertEquals("", run(ONE_EXIT, "--quiet", "--type=CET"));
		assertTrue(err.contains("CET is not yet supported"));
		assertEquals("", run(ONE_EXIT, "--quiet", "--type=Q"));
		assertTrue(err.contains("Incorrect type selection"));
	}

	@Test
	public void quietToStandardOutput() throws Exception
	{
		assertEquals(ONE_EXIT_PROB, lines(run("", "--quiet", "--out=stdout", write("a.c", ONE_EXIT).getPath())));
	}

	@Test
	public void missingFileReadsStandardInput() throws Exception
	{
		// The missing file makes main fall back to the ONE_EXIT text given as standard input.
		assertEquals(ONE_EXIT_PROB, lines(run(ONE_EXIT, "--quiet", "--out=stdout", "missing.c")));
		assertTrue(err.contains("missing.c not found! Reading from standard input"));
	}

	@Test
	public void nameWithoutExtensionKeepsItAll() throws Exception
	{
		// The dot in the folder name is not taken as an extension: "dir.v2/rmc1" gives
		// "dir.v2/rmc1-prob.eq".
		tmp.newFolder("dir.v2");
		run("", write("dir.v2/rmc1", ONE_EXIT).getPath());
		assertEquals(ONE_EXIT_PROB, lines(read("dir.v2/rmc1-prob.eq")));
	}

	@Test
	public void badInputSaysNok() throws Exception
	{
		// An unclosed component, an unknown component and probabilities summing to 0.4.
		for (String bad : new String[] { "component A(1, 1) {", "component A(1, 1) { box b : Z; }",
			"component A(1, 1) { node u; en0 -> u : 1; u -> ex0 : 0.4; }" })
		{
			assertEquals("", run(bad, "--quiet"));
			assertTrue(err, err.startsWith("NOK.") && err.contains("ParseException"));
		}
	}

	@Test
	public void oldMainWritesBesideTheFile() throws Exception
	{
		// oldMain replaces the .rmc extension, writing c.eq for probabilities and c-term.eq for
		// times.
		RMC.oldMain(new String[] { write("c.rmc", TWO_EXITS).getPath() });
		assertEquals(TWO_EXITS_PROB, lines(read("c.eq")));
		assertEquals(TWO_EXITS_TIME, lines(read("c-term.eq")));
	}

	@Test
	public void libraryCalls() throws Exception
	{
		RMCModel model = new RMCModel();
		new RMCParser(new StringReader(TWO_EXITS)).Input(model);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		model.outputEquations(new PrintStream(out, true));
		assertEquals(TWO_EXITS_PROB, lines(out.toString()));
		StringWriter graph = new StringWriter();
		// printGraph writes one line per edge of s, labelled with its probability; the edge to ex1
		// prints its target as 1.0.
		model.getComponents().get(0).getNode("s").printGraph(new PrintWriter(graph, true));
		assertEquals(set("C_s -> C_c_0 [ label=\"0.5\" ];", "C_s -> 1.0 [ label=\"0.5\" ];"), lines(graph.toString()));
	}
}
