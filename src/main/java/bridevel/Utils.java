package bridevel;

    public class Utils {

        /**
         *  Used to create a html header string using the gifs provided here
         *
         * @param input String to format
         * @return  formatted html string
         */

        public static String makeHTMLheader(String input){
            String output = "";
            // Upper-casing first means letters always map to upper-case image names.
            input = input.toUpperCase();
            for(int i=0; i<input.length(); i++){
                // In the Java source "\\" is one backslash, so each character yields e.g. <img
                // src="alpha\A.gif">.
                output = output+"<img src=\"alpha\\";
                char ch = input.charAt(i);
                // isLetter and isDigit also accept non-ASCII letters and digits.
                if (Character.isLetter(ch)||Character.isDigit(ch))
                    output = output+ch;
                else
                    output = output+getCharName(ch);

                output = output+".gif\">";
            }
            return output;
        }


        /**
         * Internal use for naming non-alphanumeric chars
         * @param ch a char to translate into a descr
         * @return the image name used for the char
         */

        private static String getCharName(char ch){
            // Every non-alphanumeric character maps to space.gif.
            return "space";
        }
    }
