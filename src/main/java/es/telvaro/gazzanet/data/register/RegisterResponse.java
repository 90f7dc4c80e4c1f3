package es.telvaro.gazzanet.data.register;

/**
 * Body of a successful registration; nothing in it is read, a successful HTTP status is enough.
 */
public class RegisterResponse {
}
