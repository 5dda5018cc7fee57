/*
 * Turns Parameters into a ParametersSerialization, the inverse of ParametersParsingFunction.
 */
package internal;

import crypto.Parameters;

import java.security.GeneralSecurityException;

public interface ParametersSerializationFunction {

    ParametersSerialization serializeParameters(Parameters parameters) throws GeneralSecurityException;
}
