/*
 * Command-line entry point: it reads the arguments, opens the model text from a file or standard
 * input, parses it into an RMCModel and writes the selected equation system. The value in type
 * decides both the default output file suffix and which RMCModel output methods run. Progress
 * messages go to info, which --quiet silences, while errors go to standard error.
 */
package parsers.rmc;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

import parsers.NullOutputStream;

public class RMC
{
	static final String loggerProperties = "rmc.properties";
	/**
	 * Destination for progress messages; main replaces it with a stream that discards output when
	 * --quiet is given.
	 */
	public static PrintStream info = System.out;
	/**
	 * Equation kind, "P", "ET" or "CET"; main sets it from --type= before parsing.
	 */
	public static String type = "P";

	public static String getArg(String[] args, String parameter)
	{
		// Matches by prefix and returns the rest of the first matching argument, or null if none
		// matches: "--type=ET" gives "ET" for "--type=", and an exact flag such as "--quiet" gives
		// the empty string, which is not null.
		for (int i = 0; i < args.length; i++)
			if (args[i].startsWith(parameter))
				return args[i].substring(parameter.length());
		return null;
	}

	/**
	 * The name without the extension of the file's own name: "dir.v2/rmc1" stays as it is.
	 */
	static String stripExtension(String name)
	{
		int dot = name.lastIndexOf('.');
		// With no dot, -1 is never greater than the separator index, so the name is kept whole.
		return dot > name.lastIndexOf(File.separatorChar) ? name.substring(0, dot) : name;
	}

	public static void main(String args[]) throws ParseException
	{
		if (getArg(args, "--help") != null) {
			System.out.println("A tool to generate fixed point equation system for termination probability, expected time to termination, and conditional termination time in RMCs.");
			System.out.println("Usage: java -jar eqgenerator.jar [--parameterName=Value] filename");
			System.out.println("If no filename is given then the equation system is read from the standard input and written to the standard output.");
			System.out.println("If filename is given, the equation system is read from filename and written to file named based on filename and the type of equation.");
			System.out.println("Default parameters: --type=P");
			System.out.println("Possible parameters");
			System.out.println("--type=[type of equations to be generated]"); 
			System.out.println("P for probability of termination");
			System.out.println("ET for expected time to terminate");
			System.out.println("CET for expected time to terminate at a given exit (not yet supported)"); 
			System.out.println("--out=fileName : write the output to fileName instead of the default one, if fileName is stdout then write to standard output");
			System.out.println("--quiet : do not print anything apart from the equations"); 
			System.out.println("Example usage: java -jar eqgenerator.jar --quiet --out=stdout -type=P rmc1.c");    
			System.exit(0);			
		}

		if (getArg(args, "--quiet") != null) 
			info = new PrintStream(new NullOutputStream());
			
		String t = getArg(args, "--type=");
		if (t != null) RMC.type = t;
		
		BufferedReader reader;
		// Only the last argument can name the input file, and only when it does not start with
		// "--".
		if (args.length > 0 && !args[args.length - 1].startsWith("--")){
			info.println("Reading file " + args[args.length - 1] + "...");
			try {
				// 100000 is the reader's buffer size in characters.
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(args[args.length - 1])), 100000);
			} catch (FileNotFoundException e) {
				// Falls back to standard input.
				System.err.println("File " + args[args.length - 1] + " not found! Reading from standard input...");
				reader = new BufferedReader(new InputStreamReader(System.in), 100000);
			}
		}
		else
			reader = new BufferedReader(new InputStreamReader(System.in), 100000);

		RMCModel model = new RMCModel();
		try {
			info.println("Parsing...");
			new RMCParser(reader).Input(model);

			String fn = null;
			if (args.length > 0 && !args[args.length - 1].startsWith("--")){
				if (RMC.type.equals("P")){
					// Strips the extension: "rmc1.c" gives "rmc1-prob.eq".
					fn = stripExtension(args[args.length - 1]) + "-prob.eq";
				}
				else if (RMC.type.equals("ET")){
					fn = stripExtension(args[args.length - 1]) + "-expTime.eq";					
				}
				else if(RMC.type.equals("CET")){
					fn = stripExtension(args[args.length - 1]) + "-condExpTime.eq";					
				}
				else{
					// For an unknown type fn stays null, so output would go to standard output,
					// but the type check below then writes no equations.
					System.err.println("Incorrect type selection. Possible values: P, ET, CET. Try --help option for help.");					
				}
			}
			String out = getArg(args, "--out=");
			// --out= overrides the derived name, and the value "stdout" forces standard output
			// even when a file was read.
			if (out != null){
				if (out.equals("stdout"))
					fn = null;
				else
					fn = out;
			}
			PrintStream ps;
			if (fn != null)
			{
				info.println("Writting equations to file: " + fn);				
			    ps = new PrintStream(new BufferedOutputStream(new FileOutputStream(fn)));
			}
			else
				ps = new PrintStream(System.out);

			if (RMC.type.equals("P")){
				model.outputEquations(ps);
			}
			else if (RMC.type.equals("ET")){
				// When every component has exactly one exit, the simplified equations are written
				// and no reach probability equations are needed.
				if (model.isOneExit()) {
					info.println("This RMC has one exit, so outputting simplified termination time equations.");
					model.outputOneExitTerminationTimeEq(ps);
				}
				else{
					// Otherwise the probability equations come first, because the general
					// termination time equations of box entries refer to per-exit reach
					// probability variables.
					model.outputEquations(ps);
					model.outputTerminationTimeEq(ps);
				}

			}

			else if(RMC.type.equals("CET"))
				System.err.println("CET is not yet supported...");
			else
				System.err.println("Incorrect type selection. Possible values: P, ET, CET. Try --help option for help.");

			// Closing flushes the buffered file output; when ps wraps System.out, that stream is
			// closed as well.
			ps.close();
			info.println("Done.");
		} catch (Exception e) {
			System.err.println("NOK.");
			e.printStackTrace();
		} catch (Error e) {
			System.err.println("Oops.");
			e.printStackTrace();
		}
	}


	/**
	 * Alternative entry point that writes both systems, probability equations to "<name>.eq" and
	 * termination time equations to "<name>-term.eq", with the name taken from the first argument.
	 */
	public static void oldMain(String args[]) throws ParseException
	{
		InputStream is;
		try {
			is = args.length > 0 ? new FileInputStream(args[0]) : System.in;
		} catch (FileNotFoundException e) {
			System.out.println("File " + args[0] + " not found! Reading from standard input...");
			is = System.in;
		}
		RMCModel model = new RMCModel();
		try {
			new RMCParser(is).Input(model);
			PrintStream ps = new PrintStream(new FileOutputStream(stripExtension(args[0]) + ".eq"));
			model.outputEquations(ps);
			ps.close();
			ps = new PrintStream(new FileOutputStream(stripExtension(args[0]) + "-term.eq"));
			model.outputTerminationTimeEq(ps);
			ps.close();

			System.out.println("Goodbye.");
		} catch (Exception e) {
			System.out.println("NOK.");
			e.printStackTrace();
		} catch (Error e) {
			System.out.println("Oops.");
			e.printStackTrace();
		}
	}
}
