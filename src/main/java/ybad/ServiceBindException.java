package ybad;

/** A service could not be bound or gave nothing usable. */
class ServiceBindException extends Exception {

  ServiceBindException(String message) {
    super(message);
  }
}
