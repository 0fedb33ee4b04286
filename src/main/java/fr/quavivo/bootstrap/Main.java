/*
 * Entry point that builds a Bootstrap and starts it.
 */
package fr.quavivo.bootstrap;

public class Main
{
    public static void main(String[] args)
    {
        new Bootstrap().start();
    }
}
