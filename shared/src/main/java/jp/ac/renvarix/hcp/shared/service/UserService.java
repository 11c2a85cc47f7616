package jp.ac.renvarix.hcp.shared.service;

/**
 * The service of the users and user groups, on UserProcessor.
 * Its implementation is the nested Impl, which ServiceSession finds as the default one.
 */
public interface UserService extends ServiceAPI {

	/**
	 * Declares nothing of its own, so every member comes from ConnectionService.
	 */
	public static class Impl extends ConnectionService implements UserService {
	}
}
