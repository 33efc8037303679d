package ro.telnera.inventory.data.model.api.response;

import ro.telnera.inventory.data.model.pojo.UserConfigs;

/**
 * One user in an admin's assigned-licences list: name, email and licence configs. The flag marks
 * an entry that comes from a pending licence (an email with no registered user yet); it is null
 * when the server leaves it out.
 */
public class UserConfig {

    private String name;
    private String email;
    private UserConfigs configs;
    private Boolean fromConfigsProvisioning;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public UserConfigs getConfigs() {
        return configs;
    }

    public Boolean isFromConfigsProvisioning() {
        return fromConfigsProvisioning;
    }
}
