package dw.order;

/**
 * Thrown when an order cannot be created from a basket.
 */
public class CreateOrderException
    extends
    Exception
{
}
