package app.core;

/**
 * What a file picked in a FileSelectDialog does, chosen by kind: 2 loads the thermal settings
 * saved in it (owner is the ThermalFragment).
 */
public final class FileSelectListener {
    public final int kind;
    public final Object owner;

    public FileSelectListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public void onFileSelected(String path) {
        switch (kind) {
            case 2:
                new ActionTask2(3, this, path).execute(new Void[0]);
                return;
        }
    }
}
