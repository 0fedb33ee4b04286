package fr.quavivo.launcher;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The launcher that JarRunnableTest starts: it leaves its classpath in mark.txt, in its working
 * folder.
 */
public class Main
{
    public static void main(String[] args) throws Exception
    {
        Files.writeString(Path.of("mark.txt"), System.getProperty("java.class.path"));
    }
}
