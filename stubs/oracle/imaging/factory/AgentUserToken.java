// Stand-in for the imaging server's API: the agent user.
package oracle.imaging.factory;

import oracle.imaging.UserToken;

public class AgentUserToken implements UserToken {

    public String getUserName() {
        return "agent";
    }
}
