/*
 * Defines three fixed named parameter sets, each pairing an integer id with a lowercase name.
 * Constructing one also builds a BikeRing from the id.
 */
package app.core;

/** BIKE parameter sets. */
public final class BikeParameters implements ParameterSet
{
    public static final BikeParameters BIKE128;
    public static final BikeParameters BIKE192;
    public static final BikeParameters BIKE256;

    static {
        BIKE128 = new BikeParameters(12323, "bike128");
        BIKE192 = new BikeParameters(24659, "bike192");
        BIKE256 = new BikeParameters(40973, "bike256");
    }

    public final String name;
    public final int id;

    public BikeParameters(final int id, final String name) {
        this.name = name;
        this.id = id;
        // The ring object is not stored, so only whatever its constructor does at construction
        // time matters here.
        new BikeRing(id);
    }
}
