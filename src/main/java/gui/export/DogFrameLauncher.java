/*
 * Builds a new DOGFrame each time it runs and hands it to DialogLauncher.launch.
 */
package gui.export;

import gui.DialogLauncher;

final class DogFrameLauncher implements Runnable {
    public final void run() {
        DialogLauncher.launch(new DOGFrame());
    }
}
