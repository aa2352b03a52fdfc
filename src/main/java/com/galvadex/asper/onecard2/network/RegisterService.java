/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.galvadex.asper.onecard2.network;

public class RegisterService {
}
