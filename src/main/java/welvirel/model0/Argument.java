/*
 * One typed, named action argument; a type id of -1 is rejected only by an assert.
 */
package welvirel.model0;

    public class Argument {
        public int type;
        public String name;
        
        public Argument(int type, String name) {
            this.type = type;
            this.name = name;
            assert type != -1;
        }
    }
