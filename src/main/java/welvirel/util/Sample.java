package welvirel.util;

/**
 * One sample of a random variable: its index in the network's sample arrays and its value. Samples
 * sort by value.
 */
public class Sample implements Comparable<Sample> {
	public int id;
	public double value;

	public Sample() {
	}

	@Override
	public int compareTo(Sample o) {
		return Double.compare(value, o.value);
	}
}
