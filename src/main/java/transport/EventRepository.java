/*
 * An empty interface; instances fill the event repository slot of RuntimeModule.
 */
package transport;

public interface EventRepository {
}
