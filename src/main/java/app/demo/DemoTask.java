package app.demo;

/**
 * Background step of the call-record demo mode (reached only on a page value nothing sets).
 */
public class DemoTask {

    public void execute(Object param) {
        // no demo content is shipped
    }
}
