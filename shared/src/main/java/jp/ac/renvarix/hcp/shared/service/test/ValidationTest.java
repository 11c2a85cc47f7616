/*
 * Interactive console check of parameter and object validation. main reads a command name, prints
 * its description and the limit that applies, and then exec reads one input line. exec converts
 * that line to the parameter type and calls the matching TestService method on the object that
 * openService returns. It prints OK if the call returns and NG on ServiceValidationException. The
 * limits are constants shared by the annotations and the printed hints. Child, a @Validate class
 * with field constraints and @ValidateMethod checks, is built for the object command.
 */
package jp.ac.renvarix.hcp.shared.service.test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import jp.ac.renvarix.hcp.shared.service.ConnectionService;
import jp.ac.renvarix.hcp.shared.service.ServiceAPI;
import jp.ac.renvarix.hcp.shared.service.ServiceSession;
import jp.ac.renvarix.hcp.shared.service.ServiceValidationException;
import jp.ac.renvarix.hcp.shared.validation.NumberOf;
import jp.ac.renvarix.hcp.shared.validation.Required;
import jp.ac.renvarix.hcp.shared.validation.Size;
import jp.ac.renvarix.hcp.shared.validation.StringOf;
import jp.ac.renvarix.hcp.shared.validation.Validate;
import jp.ac.renvarix.hcp.shared.validation.ValidateMethod;

public class ValidationTest {
    
    private static final int MIN_STR  = 2;
    private static final int MAX_STR  = 3;
    /**
     * Anchored at the start, so "abc" matches and "bac" does not.
     */
    private static final String REG_STR = "^a.*";
    private static final int MIN_INT = 0;
    private static final int MAX_INT = 10;
    private static final double MIN_DBL = 0.0D;
    private static final double MAX_DBL = 10.0D;
    /**
     * These equal MIN_STR and MAX_STR. The ssmin and ssmax hints print this pair, but their
     * parameters are checked against MIN_STR and MAX_STR, so changing only one pair makes the hint
     * disagree.
     */
    private static final int MIN_SIZE = 2;
    private static final int MAX_SIZE = 3;
    
    /**
     * Field rules: po must be present and ps must satisfy the length and regex bounds.
     */
    @Validate
    static public class Parent {
        @Required
        private Object po;
        
        @StringOf(min=MIN_STR, max=MAX_STR, regex=REG_STR)
        private String ps;
        
        public Parent(Object po, String ps) {
            this.po = po;
            this.ps = ps;
        }
        
        // validation for ps.startWith 'ab'
        public boolean validate() {
            // Throws NullPointerException if ps is null. "abc" passes the field rules and this
            // check; "acd" passes the regex but returns false here.
            return ps.startsWith("ab");
        }
    }
    
    @Validate
    static public class Child extends Parent {
        /**
         * Field bound 0 to 10, which validate2 narrows further. For example, 5 passes this
         * annotation but fails validate2, while 7 passes both.
         */
        @NumberOf(min=MIN_INT,max=MAX_INT)
        private int i;
        
        public Child(Object o, String s, int i) {
            super(o, s);
            this.i = i;
        }
        
        /**
         * Applies Parent's "ab" prefix rule to Child objects.
         */
        @ValidateMethod
        private boolean validate1() {
            // defer super class's validation
            return super.validate();
        }
        
        @ValidateMethod
        private boolean validate2() {
            // The bounds are strict, so only 6, 7 and 8 return true.
            if (i > 5 && i < 9) return true;
            else return false;
        }
    }

    public static void main(String[] args) throws Exception {
        
        // Obtained through the interface, so validation failures reach exec as
        // ServiceValidationException from these calls.
        TestService service = ServiceSession.openService(TestService.class);
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        
        String command = null;
        
        try {
            // No exit command exists; end of input makes readLine return null, which ends the loop.
            while (true) {
                System.out.print("command > ");
                command = reader.readLine();
                if (command == null) {
                    break;
                }
                // Matching is exact and case-sensitive; an unknown command matches no branch and
                // the loop prompts again without output.
                if (is(command, "sreq",      "string required")) {
                    System.out.println("Empty to null");
                    exec(command, service, reader);
                } else if (is(command, "smin",      "string minimum")) {
                    System.out.println("min = "+MIN_STR);
                    exec(command, service, reader);
                } else if (is(command, "smax",      "string maximum")) {
                    System.out.println("max = "+MAX_STR);
                    exec(command, service, reader);
                } else if (is(command, "sreg",      "string regex")) {
                    System.out.println("regex = "+REG_STR);
                    exec(command, service, reader);
                } else if (is(command, "imin",      "integer minimum")) {
                    System.out.println("min = "+MIN_INT);
                    exec(command, service, reader);
                } else if (is(command, "imax",      "integer maximum")) {
                    System.out.println("max = "+MAX_INT);
                    exec(command, service, reader);
                } else if (is(command, "dmin",      "double minimum")) {
                    System.out.println("min = "+MIN_DBL);
                    exec(command, service, reader);
                } else if (is(command, "dmax",      "double maximum")) {
                    System.out.println("max = "+MAX_DBL);
                    exec(command, service, reader);
                } else if (is(command, "ssize_min", "string array size minimum")) {
                    System.out.println("min = "+MIN_SIZE);
                    exec(command, service, reader);
                } else if (is(command, "ssize_max", "string array size maximum")) {
                    System.out.println("max = "+MAX_SIZE);
                    exec(command, service, reader);
                } else if (is(command, "ssmin",     "string array minimum")) {
                    System.out.println("min = "+MIN_SIZE);
                    exec(command, service, reader);
                } else if (is(command, "ssmax",     "string array maximum")) {
                    System.out.println("max = "+MAX_SIZE);
                    exec(command, service, reader);
                } else if (is(command, "isize_min", "integer array size minimum")) {
                    System.out.println("min = "+MIN_SIZE);
                    exec(command, service, reader);
                } else if (is(command, "isize_max", "integer array size maximum")) {
                    System.out.println("max = "+MAX_SIZE);
                    exec(command, service, reader);
                } else if (is(command, "iimin",     "integer array minimum")) {
                    System.out.println("min = "+MIN_INT);
                    exec(command, service, reader);
                } else if (is(command, "iimax",     "integer array maximum")) {
                    System.out.println("max = "+MAX_INT);
                    exec(command, service, reader);
                } else if (is(command, "object",    "object class validation")) {
                    // Input for object is three space-separated tokens: po (the literal null gives
                    // a null value), ps, and i.
                    System.out.println(String.format(
                            "object 'null' is null / string min = %d, max = %d, regex = %s / integer min = %d, max = %d",
                            MIN_STR, MAX_STR, REG_STR, MIN_INT, MAX_INT));
                    exec(command, service, reader);
                } 
            }
        } catch (Exception e) {
            // exec catches only validation failures, so a NumberFormatException or an IOException
            // ends the whole session here.
            e.printStackTrace();
        }
    }

    /**
     * Prints the description only on an exact match, so each command announces itself once before
     * its hint.
     */
    private static boolean is(String command, String tobe, String output) {
        if (command != null && command.equals(tobe)) {
            System.out.println(output);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads exactly one line per command. At end of input readLine returns null, and the later
     * length or split call throws NullPointerException, which escapes to main.
     */
    private static final void exec(String command, TestService service, BufferedReader reader) throws IOException {
        try {
            System.out.print("input > ");
            String arg = reader.readLine();
            // Only sreq turns an empty line into null to exercise @Required; the other string
            // commands pass "" unchanged. Array commands split on single spaces, so "a  b" yields
            // an empty middle element and an empty line yields one empty string.
            if (command.equals("sreq"))
                service.sreq(arg.length() > 0 ? arg : null); // empty string to null
            else if (command.equals("smin"))
                service.smin(arg);
            else if (command.equals("smax"))
                service.smax(arg);
            else if (command.equals("sreg"))
                service.sreg(arg);
            else if (command.equals("imin"))
                service.imin(Integer.parseInt(arg));
            else if (command.equals("imax"))
                service.imax(Integer.parseInt(arg));
            else if (command.equals("dmin"))
                service.dmin(Double.parseDouble(arg));
            else if (command.equals("dmax"))
                service.dmax(Double.parseDouble(arg));
            else if (command.equals("ssize_min")) 
                service.ssize_min(arg.split(" ")); 
            else if (command.equals("ssize_max"))
                service.ssize_max(arg.split(" "));
            else if (command.equals("ssmin")) 
                service.ssmin(arg.split(" "));
            else if (command.equals("ssmax"))
                service.ssmax(arg.split(" "));
            else if (command.equals("isize_min")) {
                // "1 2 3" becomes {1, 2, 3}. An empty line splits to a single "", and parseInt
                // then throws NumberFormatException, which exec does not catch.
                String[] args = arg.split(" ");
                int[] ii = new int[args.length];
                for (int i = 0; i < args.length; i++) ii[i] = Integer.parseInt(args[i]);
                service.isize_min(ii);
            } else if (command.equals("isize_max")) {
                String[] args = arg.split(" ");
                int[] ii = new int[args.length];
                for (int i = 0; i < args.length; i++) ii[i] = Integer.parseInt(args[i]);
                service.isize_max(ii);
            } else if (command.equals("iimin")) {
                String[] args = arg.split(" ");
                int[] ii = new int[args.length];
                for (int i = 0; i < args.length; i++) ii[i] = Integer.parseInt(args[i]);
                service.iimin(ii);
            } else if (command.equals("iimax")) {
                String[] args = arg.split(" ");
                int[] ii = new int[args.length];
                for (int i = 0; i < args.length; i++) ii[i] = Integer.parseInt(args[i]);
                service.iimax(ii);
            } else if (command.equals("object")) {
                String[] args = arg.split(" ");
                // Fewer than three tokens throws ArrayIndexOutOfBoundsException. "x abc 7" builds
                // Child("x", "abc", 7), which satisfies every rule shown: present po, the length,
                // regex and "ab" checks, and i between 6 and 8.
                Child c = new Child(args[0].equals("null") ? null : args[0], args[1], Integer.parseInt(args[2]));
                service.object(c);
            }
            // Reached only when the call returned without a validation exception.
            System.out.println("OK");
            
        } catch (ServiceValidationException e) {
            System.out.println("NG");
        }
    }
    
    
    /**
     * The constraints sit on the interface parameters and Impl repeats them. Because the Impl
     * bodies are empty, they never throw ServiceValidationException themselves.
     */
    static public interface TestService extends ServiceAPI 
    {
        public void sreq(@Required String s);
        
        public void smin(@StringOf(min = MIN_STR) String s);
        
        public void smax(@StringOf(max = MAX_STR) String s);
        
        public void sreg(@StringOf(regex=REG_STR) String s);
        
        public void imin(@NumberOf(min = MIN_INT) int i);
        
        public void imax(@NumberOf(max = MAX_INT) int i);
        
        public void dmin(@NumberOf(rmin = MIN_DBL) double d);
        
        public void dmax(@NumberOf(rmax = MAX_DBL) double d);
        
        public void ssize_min(@Size(min = MIN_SIZE) String[] ss);
        
        public void ssize_max(@Size(max = MAX_SIZE) String[] ss);
        
        public void isize_min(@Size(min = MIN_SIZE) int[] ii);
        
        public void isize_max(@Size(max = MAX_SIZE) int[] ii);
        
        public void ssmin(@StringOf(min = MIN_STR) String[] s);
        
        public void ssmax(@StringOf(max = MAX_STR) String[] s);
        
        public void ssreg(@StringOf(regex=REG_STR) String[] s);
        
        public void iimin(@NumberOf(min = MIN_INT) int[] i);
        
        public void iimax(@NumberOf(max = MAX_INT) int[] i);
        
        /**
         * exec uses this for the object command and passes a Child.
         */
        public void object(@Validate Object obj);

        static public class Impl extends ConnectionService implements TestService
        {

            public void sreq(@Required String s) {
                
            }

            public void smin(@StringOf(min = MIN_STR) String s) {

            }
            public void smax(@StringOf(max = MAX_STR) String s) {

            }

            public void sreg(@StringOf(regex=REG_STR) String s) {
                
            }
            public void imin(@NumberOf(min = MIN_INT) int i) {

            }
            public void imax(@NumberOf(max = MAX_INT) int i) {

            }

            public void dmin(@NumberOf(rmin = MIN_DBL) double d) {
                
            }

            public void dmax(@NumberOf(rmax = MAX_DBL) double d) {
                
            }

            public void ssize_min(@Size(min = MIN_SIZE) String[] ss) {
                
            }

            public void ssize_max(@Size(max = MAX_SIZE) String[] ss) {

            }

            public void isize_min(@Size(min = MIN_SIZE) int[] ii) {

            }

            public void isize_max(@Size(max = MAX_SIZE) int[] ii) {

            }

            public void ssmin(@StringOf(min = MIN_STR) String[] s) {

            }

            public void ssmax(@StringOf(max = MAX_STR) String[] s) {

            }

            public void ssreg(@StringOf(regex=REG_STR) String[] s) {
                
            }

            public void iimin(@NumberOf(min = MIN_INT) int[] i) {

            }

            public void iimax(@NumberOf(max = MAX_INT) int[] i) {

            }

            public void object(@Validate Object obj) {

            }
            
        }
        
    }
    
    
}
