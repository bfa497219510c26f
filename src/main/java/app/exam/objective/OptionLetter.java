/*
 * Parses option letters: "a" to "e" in either case map to A to E, and both an empty string and "Z"
 * map to Z.
 */
package app.exam.objective;

public enum OptionLetter {
	A, B, C, D, E, Z, a, b, c, d, e;

	public static OptionLetter parse(String value) {
		// Any other string, including "z", throws; a null value throws NullPointerException, as
		// does any switch on a null string.
		switch (value) {
			case "":
				return OptionLetter.Z;
			case "a":
			case "A":
				return OptionLetter.A;
			case "b":
			case "B":
				return OptionLetter.B;
			case "c":
			case "C":
				return OptionLetter.C;
			case "d":
			case "D":
				return OptionLetter.D;
			case "e":
			case "E":
				return OptionLetter.E;
			case "Z":
				return OptionLetter.Z;
			default:
				throw new IllegalArgumentException("Invalid Option Letter");
		}
	}
}
