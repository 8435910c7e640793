/*
 * Keeps parameters in declaration order, with a map from each name to its position, so a name
 * resolves to an index and an index to its type.
 */
package welvirel.model;

import java.util.ArrayList;
import java.util.HashMap;

public class Arguments {

	public Arguments() {
	}

	public Arguments(int size) {
		arguments.ensureCapacity(size);
	}

	public void add(Argument arg) {
		int s = arguments.size();
		arguments.add(arg);
		if (paramsIndexes.containsKey(arg.name)) {
			throw new RuntimeException("Argument '" + arg.name + "' is already defined!");
		}
		paramsIndexes.put(arg.name, s);
	}

	public int getArgumentIndex(String name) {
		Integer i = paramsIndexes.get(name);
		// An unknown name yields -1 rather than an exception.
		if (i == null) return -1;
		return i.intValue();
	}

	public int getType(int index) {
		return arguments.get(index).type;
	}

	public int size() {
		return arguments.size();
	}

	protected HashMap<String, Integer> paramsIndexes = new HashMap<>();
	protected ArrayList<Argument> arguments = new ArrayList<>();
}
