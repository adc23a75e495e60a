package app.core;

public interface Provider
{
	/**
	 * Método llamado para obtener el valor
	 */
	public Object get();
}
