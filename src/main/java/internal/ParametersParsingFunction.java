/*
 * Turns a ParametersSerialization into Parameters, throwing GeneralSecurityException on failure.
 */
package internal;

import crypto.Parameters;

import java.security.GeneralSecurityException;

public interface ParametersParsingFunction {

    Parameters parseParameters(ParametersSerialization serialization) throws GeneralSecurityException;
}
