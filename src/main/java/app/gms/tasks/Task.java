/*
 * Abstract base type with no members; TaskImpl extends it, and listeners receive it on completion.
 */
package app.gms.tasks;

public abstract class Task<TResult> {
}
