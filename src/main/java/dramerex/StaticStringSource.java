/*
 * Supplies a fixed string: read returns the stored value at once, and release returns c.sz1.a;
 * neither uses its continuation argument.
 */
package dramerex;

import app.core.ReportUploader;

public final class StaticStringSource implements ReportUploader {
    public final String value;

    public StaticStringSource(String value) {
        this.value = value;
    }

    @Override
    public final Object read(c.ru continuation) {
        return this.value;
    }

    @Override
    public final Object release(c.ru continuation) {
        return c.sz1.a;
    }
}
