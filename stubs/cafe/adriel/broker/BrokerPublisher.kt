// Stand-in for the Broker event bus library (cafe.adriel.broker): the members this program calls.
package cafe.adriel.broker

interface BrokerPublisher {
    fun publish(event: Any)
}
