/*
 * Looks up the protobuf ExtensionRegistry class once, when this class loads, and calls one of its
 * no-argument static methods by name through reflection.
 */
package dramerex;

public abstract class ml0
{

    public static final Class a;

    static
    {
        Class c = null;
        try
        {
            c = Class.forName("com.google.protobuf.ExtensionRegistry");
        }
        // class absent: the field stays null
        catch (ClassNotFoundException e) { }
        a = c;
    }

    /**
     * Returns null when the class is absent, the named method is missing or the call throws; the
     * cast to nl0 sits inside the try, so a type mismatch also gives null.
     */
    public static final nl0 a(String s)
    {
        Class registryClass = ml0.a;
        if (registryClass != null)
        {
            try
            {
                return (nl0)registryClass.getDeclaredMethod(s, new Class[0]).invoke(null, new Object[0]);
            }
            catch (Exception e)
            {
                return null;
            }
        }
        return null;
    }

}
