/*
 * Empty type with no fields or methods.
 */
package app.session.state;

public final class MeasurementPlaceholder {
}
