/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package stubs;

public final class EmptyStub {}
