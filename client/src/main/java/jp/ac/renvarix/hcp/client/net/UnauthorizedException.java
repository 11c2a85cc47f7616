/*
 * Checked exception, without a message, that RepositoryConnection throws for HTTP 401 or 403.
 */
package jp.ac.renvarix.hcp.client.net;

public class UnauthorizedException extends Exception {}
