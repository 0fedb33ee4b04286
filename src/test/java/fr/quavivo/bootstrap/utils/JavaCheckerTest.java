/*
 * Builds a Java runtime folder piece by piece and checks that JavaChecker passes only once both
 * jre/lib/ext/jfxrt.jar and the java executable exist, and fails again when jfxrt.jar is removed.
 */
package fr.quavivo.bootstrap.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.quavivo.bootstrap.TestHome;

import java.io.File;

import org.junit.jupiter.api.Test;

class JavaCheckerTest
{
    @Test
    void runtimeIsOkOnlyWithJreJavaAndJavaFx() throws Exception
    {
        var fileManager = TestHome.freshFileManager();
        fileManager.prepareJavaRuntimeInstallation();
        var checker = new JavaChecker(fileManager);
        assertFalse(checker.check());

        var jfxrt = new File(fileManager.getJavaRuntimeFolder(), "jre/lib/ext/jfxrt.jar");
        jfxrt.getParentFile().mkdirs();
        jfxrt.createNewFile();
        assertFalse(checker.check(), "no bin/java yet");

        // The executable only has to exist; an empty file is enough for check to pass.
        fileManager.getJavaExecutable().getParentFile().mkdirs();
        fileManager.getJavaExecutable().createNewFile();
        assertTrue(checker.check());

        jfxrt.delete();
        assertFalse(checker.check(), "no jfxrt.jar");
    }
}
