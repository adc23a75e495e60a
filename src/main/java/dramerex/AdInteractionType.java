/*
 * Three kinds of ad interaction: a query, a view and a click.
 */
package dramerex;

public enum AdInteractionType {

  QUERY,
  VIEW,
  CLICK
}
