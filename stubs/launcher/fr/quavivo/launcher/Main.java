// Stand-in for the launcher that the bootstrap starts, which can't be had here: it says that it
// runs, with which classpath, and stays open until it is closed.
package fr.quavivo.launcher;

public class Main
{
    public static void main(String[] args) throws InterruptedException
    {
        System.out.println("[stand-in launcher] running in " + System.getProperty("user.dir"));
        System.out.println("[stand-in launcher] classpath: " + System.getProperty("java.class.path"));
        Thread.sleep(Long.MAX_VALUE);
    }
}
