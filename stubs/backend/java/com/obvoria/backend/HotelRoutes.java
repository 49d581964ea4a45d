/*
 * Stand-in for the hotel booking backend (hotel.svc under URLs.BASE_URL_RECHARGE_MY_WEB): a small
 * in-memory inventory of countries, cities and hotels, each hotel with room types of a few rooms
 * and a price a night. Searches are filtered on the city, dates, rooms and guests asked for; a
 * booked room stays taken for its nights, a booking debits the agent and is recorded for the top-10
 * list, and a cancellation frees the room and refunds: in full up to 48 hours before the check-in
 * (12:00 of its date), less one night's price of the rooms after that, and not at all once the
 * check-in has passed.
 *
 * Every reply is {"<Operation>Result": "<JSON array text>"} whose first entry has Status
 * ("Success"/"Failed") and StatusMsg (the form the app's hotel screens read). Routes under
 * /restapi.retailhub.example/hotel.svc/ (request parameters -> first entry):
 *   gethoteltoken        KCode, SessionId -> TokenId (for the agent's session)
 *   getcountrylist       TokenId -> responseData[{Name, Code}]
 *   getdestinationlist   TokenId, CountryCode -> responseData[{CityName, DestinationId}]
 *   searchhotel          TokenId, CheckInDate (dd/MM/yyyy), NoOfNights, CountryCode, CityId,
 *                        RoomGuests (JSON [{RoomNo, Adult, Child, Child1Age, Child2Age}])
 *       -> TraceId, responseData[{ResultIndex, HotelCode, HotelName, HotelPicture, HotelLocation,
 *          StarRating, HotelDescription, PublishedPrice (cheapest free room type, all rooms and nights)}]
 *   hotelinfo            TokenId, TraceId, ResultIndex, HotelCode -> HotelName, Address, StarRating,
 *                        Description, HotelPolicy, Images[url], Attractions[{Key, Value}]
 *   hotelroom            same -> RequireAllPaxDetails (outside India), responseData[{RoomIndex, RoomTypeName, PublishedPrice}]
 *   blockhotelroom       TokenId, HotelCode, ResultIndex, TraceId, RoomIndex -> the room type is still free
 *   bookhotelroom        the same plus Email, MobileNo, Address, City, PinCode, State, CountryCode, IPAddress,
 *                        Guests (JSON [{RoomNoStr, IsLeadPassanger, GuestType, Title, FirstName, LastName, Age, ...}])
 *       -> StatusMsg with the confirmation number and the amount debited
 *   gettop10transactions FromDate, ToDate (dd/MM/yyyy, booking date), ConfirmationNo
 *       -> responseData[Top10TransHotelInfo fields], the agent's last 10, newest first
 *   processcancelticket  ConfirmationNo, BookingId, Remarks -> StatusMsg with the charge and the refund
 * Every route needs the agent's KCode and SessionId.
 */
package com.obvoria.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class HotelRoutes {

    private static final String SUCCESS = "Success", FAILED = "Failed";
    private static final String HOST = "/restapi.retailhub.example/hotel.svc/";
    private static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter SHOWN_DATE_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    private static final int FREE_CANCELLATION_HOURS = 48;

    /** A kind of room of a hotel: how many such rooms there are, how many guests each sleeps, the price a night. */
    static final class RoomType {
        final String name;
        final int rooms, maxGuests;
        final BigDecimal perNight;

        RoomType(String name, int rooms, int maxGuests, String perNight) {
            this.name = name;
            this.rooms = rooms;
            this.maxGuests = maxGuests;
            this.perNight = new BigDecimal(perNight).setScale(2, RoundingMode.HALF_UP);
        }
    }

    static final class Hotel {
        final String code, name, cityId, location, address, stars, description;
        final List<RoomType> roomTypes = new ArrayList<>();

        Hotel(String code, String name, String cityId, String location, String address, String stars, String description) {
            this.code = code;
            this.name = name;
            this.cityId = cityId;
            this.location = location;
            this.address = address;
            this.stars = stars;
            this.description = description;
        }
    }

    /** A search: what was asked and the hotels found, by ResultIndex. */
    static final class Search {
        final BackendServer.Agent agent;
        final String countryCode;
        final LocalDate checkIn;
        final int nights;
        final List<int[]> rooms;   // adults, children of each room
        final List<Hotel> found = new ArrayList<>();
        final Set<String> blocked = new HashSet<>();   // "hotelCode/roomIndex" blocked by the agent

        Search(BackendServer.Agent agent, String countryCode, LocalDate checkIn, int nights, List<int[]> rooms) {
            this.agent = agent;
            this.countryCode = countryCode;
            this.checkIn = checkIn;
            this.nights = nights;
            this.rooms = rooms;
        }

        int guests() {
            int guests = 0;
            for (int[] room : rooms) {
                guests += room[0] + room[1];
            }
            return guests;
        }
    }

    static final class Booking {
        final String bookingId, confirmationNo, email, mobile, leadName;
        final BackendServer.Agent agent;
        final Hotel hotel;
        final RoomType roomType;
        final int rooms;
        final LocalDate checkIn, checkOut;
        final BigDecimal price;
        final LocalDateTime created = LocalDateTime.now();
        boolean cancelled;

        Booking(String bookingId, String confirmationNo, BackendServer.Agent agent, Hotel hotel, RoomType roomType, int rooms,
                LocalDate checkIn, LocalDate checkOut, BigDecimal price, String email, String mobile, String leadName) {
            this.bookingId = bookingId;
            this.confirmationNo = confirmationNo;
            this.agent = agent;
            this.hotel = hotel;
            this.roomType = roomType;
            this.rooms = rooms;
            this.checkIn = checkIn;
            this.checkOut = checkOut;
            this.price = price;
            this.email = email;
            this.mobile = mobile;
            this.leadName = leadName;
        }
    }

    private final BackendServer backend;
    private final Map<String, String> countries = new LinkedHashMap<>();
    private final Map<String, String[]> cities = new LinkedHashMap<>();   // id -> {country code, name}
    private final Map<String, Hotel> hotels = new LinkedHashMap<>();
    private final Map<String, BackendServer.Agent> tokens = new HashMap<>();
    private final Map<String, Search> searches = new HashMap<>();
    private final List<Booking> bookings = new ArrayList<>();
    private int sequence = 0;

    private HotelRoutes(BackendServer backend) {
        this.backend = backend;
        countries.put("IN", "India");
        countries.put("AE", "United Arab Emirates");
        countries.put("TH", "Thailand");
        cities.put("1001", new String[]{"IN", "Goa"});
        cities.put("1002", new String[]{"IN", "Jaipur"});
        cities.put("1003", new String[]{"IN", "New Delhi"});
        cities.put("2001", new String[]{"AE", "Dubai"});
        cities.put("3001", new String[]{"TH", "Bangkok"});
        hotel(new Hotel("H101", "Sea Breeze Resort", "1001", "Calangute", "Beach Road, Calangute, Goa 403516", "4",
                "A beach resort with a pool and sea-view rooms."), "Standard Room", 2, 2, "3200", "Sea View Suite", 1, 3, "5400");
        hotel(new Hotel("H102", "Palm Grove Inn", "1001", "Panjim", "18th June Road, Panjim, Goa 403001", "3",
                "A quiet inn near the old quarter."), "Standard Room", 3, 2, "1800", "Family Room", 1, 4, "2900");
        hotel(new Hotel("H103", "Royal Goan Palace", "1001", "Candolim", "Fort Aguada Road, Candolim, Goa 403515", "5",
                "A palace hotel with a spa and three restaurants."), "Deluxe Room", 2, 2, "7800", "Royal Suite", 1, 4, "14500");
        hotel(new Hotel("H201", "Pink City Haveli", "1002", "Old City", "Johari Bazaar, Jaipur 302003", "4",
                "A restored haveli in the old city."), "Heritage Room", 2, 2, "4100", "Maharaja Suite", 1, 3, "6900");
        hotel(new Hotel("H301", "Capital Residency", "1003", "Connaught Place", "Barakhamba Road, New Delhi 110001", "3",
                "A business hotel in the city centre."), "Standard Room", 4, 2, "2600", "Executive Room", 2, 3, "3900");
        hotel(new Hotel("H401", "Marina Bay Hotel", "2001", "Dubai Marina", "Marina Walk, Dubai", "5",
                "A tower hotel on the marina."), "Marina Room", 2, 2, "11200", "Skyline Suite", 1, 4, "19800");
        hotel(new Hotel("H501", "Riverside Suites", "3001", "Riverside", "Charoen Krung Road, Bangkok 10500", "4",
                "Suites on the Chao Phraya river."), "River Room", 2, 2, "5200", "River Suite", 1, 3, "8300");
    }

    static void register(BackendServer backend) {
        HotelRoutes hotel = new HotelRoutes(backend);
        backend.route(HOST + "gethoteltoken", hotel::token);
        backend.route(HOST + "getcountrylist", hotel::countryList);
        backend.route(HOST + "getdestinationlist", hotel::cityList);
        backend.route(HOST + "searchhotel", hotel::search);
        backend.route(HOST + "hotelinfo", hotel::info);
        backend.route(HOST + "hotelroom", hotel::rooms);
        backend.route(HOST + "blockhotelroom", hotel::block);
        backend.route(HOST + "bookhotelroom", hotel::book);
        backend.route(HOST + "gettop10transactions", hotel::top10);
        backend.route(HOST + "processcancelticket", hotel::cancel);
    }

    /** Adds the hotel with its room types as name, rooms, guests a room, price a night. */
    private void hotel(Hotel hotel, Object... types) {
        for (int i = 0; i + 3 < types.length; i += 4) {
            hotel.roomTypes.add(new RoomType((String) types[i], (Integer) types[i + 1], (Integer) types[i + 2], (String) types[i + 3]));
        }
        hotels.put(hotel.code, hotel);
    }

    // ---- availability ------------------------------------------------------------------------

    /** Rooms of the type free on every night from checkIn for nights, counting the bookings not cancelled. */
    private int free(Hotel hotel, RoomType type, LocalDate checkIn, int nights) {
        int free = type.rooms;
        for (int n = 0; n < nights; n++) {
            LocalDate night = checkIn.plusDays(n);
            int taken = 0;
            for (Booking b : bookings) {
                if (!b.cancelled && b.hotel == hotel && b.roomType == type && !night.isBefore(b.checkIn) && night.isBefore(b.checkOut)) {
                    taken += b.rooms;
                }
            }
            free = Math.min(free, type.rooms - taken);
        }
        return free;
    }

    /** Whether the type has the search's rooms free and each room sleeps its guests. */
    private boolean fits(Hotel hotel, RoomType type, Search s) {
        for (int[] room : s.rooms) {
            if (room[0] + room[1] > type.maxGuests) {
                return false;
            }
        }
        return free(hotel, type, s.checkIn, s.nights) >= s.rooms.size();
    }

    private static BigDecimal price(RoomType type, Search s) {
        return type.perNight.multiply(BigDecimal.valueOf((long) s.nights * s.rooms.size()));
    }

    // ---- routes ------------------------------------------------------------------------------

    private String token(Map<String, String> p) {
        BackendServer.Agent agent = backend.session(p);
        if (agent == null) {
            return reply("Get_Hotel_TokenResult", failed(BackendServer.map(), "Session expired. Please log in again."));
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, agent);
        return reply("Get_Hotel_TokenResult", ok(BackendServer.map("TokenId", token)));
    }

    /** The agent of the session when the token was issued to it, or null. */
    private BackendServer.Agent agent(Map<String, String> p) {
        BackendServer.Agent agent = backend.session(p);
        return agent != null && agent == tokens.get(p.getOrDefault("TokenId", "")) ? agent : null;
    }

    private String countryList(Map<String, String> p) {
        if (agent(p) == null) {
            return expired("Get_CountryResult");
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> e : countries.entrySet()) {
            list.add(BackendServer.map("Name", e.getValue(), "Code", e.getKey()));
        }
        return reply("Get_CountryResult", ok(BackendServer.map("responseData", list)));
    }

    private String cityList(Map<String, String> p) {
        if (agent(p) == null) {
            return expired("Get_Destination_CityResult");
        }
        String country = p.getOrDefault("CountryCode", "");
        if (!countries.containsKey(country)) {
            return reply("Get_Destination_CityResult", failed(BackendServer.map(), "Please select a country."));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String[]> e : cities.entrySet()) {
            if (e.getValue()[0].equals(country)) {
                list.add(BackendServer.map("CityName", e.getValue()[1], "DestinationId", e.getKey()));
            }
        }
        return reply("Get_Destination_CityResult", ok(BackendServer.map("responseData", list)));
    }

    private String search(Map<String, String> p) {
        String op = "Get_Hotel_SearchResult";
        BackendServer.Agent agent = agent(p);
        if (agent == null) {
            return expired(op);
        }
        String country = p.getOrDefault("CountryCode", ""), cityId = p.getOrDefault("CityId", "");
        String[] city = cities.get(cityId);
        if (city == null || !city[0].equals(country)) {
            return reply(op, failed(BackendServer.map(), "Please select the country and the city."));
        }
        LocalDate checkIn = date(p.get("CheckInDate"));
        if (checkIn == null) {
            return reply(op, failed(BackendServer.map(), "Please select a valid check-in date."));
        }
        if (checkIn.isBefore(LocalDate.now())) {
            return reply(op, failed(BackendServer.map(), "The check-in date is in the past."));
        }
        int nights = number(p.get("NoOfNights"));
        if (nights < 1) {
            return reply(op, failed(BackendServer.map(), "The check-out date must be after the check-in date."));
        }
        if (nights > 30) {
            return reply(op, failed(BackendServer.map(), "A stay can be at most 30 nights."));
        }
        List<int[]> rooms = new ArrayList<>();
        Object sent = BusRoutes.readJson(p.get("RoomGuests"));
        if (sent instanceof List) {
            for (Object o : (List<?>) sent) {
                Map<?, ?> room = o instanceof Map ? (Map<?, ?>) o : new HashMap<>();
                rooms.add(new int[]{number(BusRoutes.text(room.get("Adult"))), number(BusRoutes.text(room.get("Child")))});
            }
        }
        if (rooms.isEmpty() || rooms.size() > 4) {
            return reply(op, failed(BackendServer.map(), "Please choose 1 to 4 rooms."));
        }
        for (int[] room : rooms) {
            if (room[0] < 1 || room[1] < 0) {
                return reply(op, failed(BackendServer.map(), "Every room needs at least one adult."));
            }
        }
        Search s = new Search(agent, country, checkIn, nights, rooms);
        List<Object> list = new ArrayList<>();
        for (Hotel hotel : hotels.values()) {
            if (!hotel.cityId.equals(cityId)) {
                continue;
            }
            BigDecimal cheapest = null;
            for (RoomType type : hotel.roomTypes) {
                if (fits(hotel, type, s) && (cheapest == null || price(type, s).compareTo(cheapest) < 0)) {
                    cheapest = price(type, s);
                }
            }
            if (cheapest != null) {
                list.add(BackendServer.map("ResultIndex", String.valueOf(s.found.size()), "HotelCode", hotel.code, "HotelName", hotel.name,
                        "HotelPicture", picture(hotel, 1), "HotelLocation", hotel.location, "StarRating", hotel.stars,
                        "HotelDescription", hotel.description, "PublishedPrice", cheapest.toPlainString()));
                s.found.add(hotel);
            }
        }
        if (list.isEmpty()) {
            return reply(op, failed(BackendServer.map(), "No rooms are free in " + city[1] + " for these dates."));
        }
        String traceId = "T" + (++sequence);
        searches.put(traceId, s);
        return reply(op, ok(BackendServer.map("TraceId", traceId, "responseData", list)));
    }

    private String picture(Hotel hotel, int n) {
        return backend.url() + "/images/hotel-" + hotel.code.toLowerCase() + "-" + n + ".png";
    }

    /** The search of the trace and its hotel at ResultIndex (checked against HotelCode), or null. */
    private Object[] found(Map<String, String> p, BackendServer.Agent agent) {
        Search s = searches.get(p.getOrDefault("TraceId", ""));
        int index = number(p.get("ResultIndex"));
        if (s == null || s.agent != agent || index < 0 || index >= s.found.size() || !s.found.get(index).code.equals(p.get("HotelCode"))) {
            return null;
        }
        return new Object[]{s, s.found.get(index)};
    }

    private String info(Map<String, String> p) {
        String op = "Get_Hotel_InfoResult";
        BackendServer.Agent agent = agent(p);
        if (agent == null) {
            return expired(op);
        }
        Object[] found = found(p, agent);
        if (found == null) {
            return reply(op, failed(BackendServer.map(), "The search has expired. Please search again."));
        }
        Hotel hotel = (Hotel) found[1];
        List<Object> images = new ArrayList<>();
        for (int n = 1; n <= 3; n++) {
            images.add(picture(hotel, n));
        }
        List<Object> attractions = new ArrayList<>();
        attractions.add(BackendServer.map("Key", "Location", "Value", hotel.location + ", " + cities.get(hotel.cityId)[1]));
        attractions.add(BackendServer.map("Key", "Airport", "Value", cities.get(hotel.cityId)[1] + " airport is nearby"));
        return reply(op, ok(BackendServer.map("HotelName", hotel.name, "Address", hotel.address, "StarRating", hotel.stars,
                "Description", hotel.description, "HotelPolicy", "Check-in from 12:00, check-out by 11:00. Free cancellation up to "
                        + FREE_CANCELLATION_HOURS + " hours before the check-in; later, one night of the rooms is charged; no refund after the check-in.",
                "Images", images, "Attractions", attractions)));
    }

    private String rooms(Map<String, String> p) {
        String op = "Get_Hotel_RoomResult";
        BackendServer.Agent agent = agent(p);
        if (agent == null) {
            return expired(op);
        }
        Object[] found = found(p, agent);
        if (found == null) {
            return reply(op, failed(BackendServer.map(), "The search has expired. Please search again."));
        }
        Search s = (Search) found[0];
        Hotel hotel = (Hotel) found[1];
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < hotel.roomTypes.size(); i++) {
            RoomType type = hotel.roomTypes.get(i);
            if (fits(hotel, type, s)) {
                list.add(BackendServer.map("RoomIndex", String.valueOf(i), "RoomTypeName", type.name, "PublishedPrice", price(type, s).toPlainString()));
            }
        }
        if (list.isEmpty()) {
            return reply(op, failed(BackendServer.map(), "No rooms of this hotel are free any more."));
        }
        return reply(op, ok(BackendServer.map("RequireAllPaxDetails", String.valueOf(!"IN".equals(s.countryCode)), "responseData", list)));
    }

    /** The room type of RoomIndex when it still fits the search, or null. */
    private RoomType roomType(Search s, Hotel hotel, String roomIndex) {
        int index = number(roomIndex);
        return index < 0 || index >= hotel.roomTypes.size() || !fits(hotel, hotel.roomTypes.get(index), s) ? null : hotel.roomTypes.get(index);
    }

    private String block(Map<String, String> p) {
        String op = "Get_Hotel_Block_ResultResult";
        BackendServer.Agent agent = agent(p);
        if (agent == null) {
            return expired(op);
        }
        Object[] found = found(p, agent);
        if (found == null) {
            return reply(op, failed(BackendServer.map(), "The search has expired. Please search again."));
        }
        Search s = (Search) found[0];
        Hotel hotel = (Hotel) found[1];
        RoomType type = roomType(s, hotel, p.get("RoomIndex"));
        if (type == null) {
            return reply(op, failed(BackendServer.map(), "This room is no longer available. Please choose another room."));
        }
        s.blocked.add(hotel.code + "/" + p.get("RoomIndex"));
        return reply(op, ok(BackendServer.map(), type.name + " held for Rs." + price(type, s).toPlainString() + "."));
    }

    private String book(Map<String, String> p) {
        String op = "Get_Hotel_Book_ResultResult";
        BackendServer.Agent agent = agent(p);
        if (agent == null) {
            return expired(op);
        }
        Object[] found = found(p, agent);
        if (found == null) {
            return reply(op, failed(BackendServer.map(), "The search has expired. Please search again."));
        }
        Search s = (Search) found[0];
        Hotel hotel = (Hotel) found[1];
        if (!s.blocked.contains(hotel.code + "/" + p.get("RoomIndex"))) {
            return reply(op, failed(BackendServer.map(), "Please block the room before booking it."));
        }
        RoomType type = roomType(s, hotel, p.get("RoomIndex"));
        if (type == null) {
            return reply(op, failed(BackendServer.map(), "This room is no longer available. Please choose another room."));
        }
        String email = p.getOrDefault("Email", "").trim(), mobile = p.getOrDefault("MobileNo", "").trim();
        if (!email.contains("@") || !mobile.matches("[0-9]{10}")) {
            return reply(op, failed(BackendServer.map(), "Please enter a valid e-mail and 10-digit mobile number."));
        }
        Object sent = BusRoutes.readJson(p.get("Guests"));
        List<?> guests = sent instanceof List ? (List<?>) sent : new ArrayList<>();
        if (guests.size() != s.guests()) {
            return reply(op, failed(BackendServer.map(), "Please enter the details of all " + s.guests() + " guests."));
        }
        String leadName = null;
        Set<String> leadRooms = new HashSet<>();
        for (Object o : guests) {
            Map<?, ?> guest = o instanceof Map ? (Map<?, ?>) o : new HashMap<>();
            String first = BusRoutes.text(guest.get("FirstName")).trim(), last = BusRoutes.text(guest.get("LastName")).trim();
            if (first.isEmpty() || last.isEmpty()) {
                return reply(op, failed(BackendServer.map(), "Please enter the first and last name of every guest."));
            }
            if ("True".equalsIgnoreCase(BusRoutes.text(guest.get("IsLeadPassanger")))) {
                leadRooms.add(BusRoutes.text(guest.get("RoomNoStr")));
                if (leadName == null) {
                    leadName = first + " " + last;
                }
            }
        }
        if (leadRooms.size() != s.rooms.size()) {
            return reply(op, failed(BackendServer.map(), "Every room needs a lead guest."));
        }
        BigDecimal price = price(type, s);
        sequence++;
        String bookingId = String.valueOf(500000 + sequence), confirmationNo = "HC" + (800000 + sequence);
        if (!backend.debit(agent, "Hotel Booking", confirmationNo, price.toPlainString())) {
            return reply(op, failed(BackendServer.map(), "Insufficient balance. The stay costs Rs." + price.toPlainString() + "."));
        }
        bookings.add(new Booking(bookingId, confirmationNo, agent, hotel, type, s.rooms.size(), s.checkIn, s.checkIn.plusDays(s.nights), price,
                email, mobile, leadName));
        s.blocked.remove(hotel.code + "/" + p.get("RoomIndex"));
        return reply(op, ok(BackendServer.map(), "Your room is booked. Confirmation no: " + confirmationNo + ", " + hotel.name + ", "
                + s.rooms.size() + " x " + type.name + ", " + s.checkIn.format(SHOWN_DATE) + " to " + s.checkIn.plusDays(s.nights).format(SHOWN_DATE)
                + ". Rs." + price.toPlainString() + " debited."));
    }

    private String top10(Map<String, String> p) {
        String op = "TOP_10_Transaction_ReportResult";
        BackendServer.Agent agent = backend.session(p);
        if (agent == null) {
            return expired(op);
        }
        String confirmationNo = p.getOrDefault("ConfirmationNo", "").trim();
        LocalDate from = date(p.get("FromDate")), to = date(p.get("ToDate"));
        List<Object> list = new ArrayList<>();
        for (int i = bookings.size() - 1; i >= 0 && list.size() < 10; i--) {
            Booking b = bookings.get(i);
            LocalDate day = b.created.toLocalDate();
            if (b.agent != agent || (!confirmationNo.isEmpty() && !confirmationNo.equalsIgnoreCase(b.confirmationNo))
                    || (confirmationNo.isEmpty() && ((from != null && day.isBefore(from)) || (to != null && day.isAfter(to))))) {
                continue;
            }
            list.add(BackendServer.map("BookingDetailId", b.bookingId, "BookingId", b.bookingId, "KCode", agent.kCode, "OrderId", "ORD" + b.bookingId,
                    "BookingStatus", b.cancelled ? "Cancelled" : "Confirmed", "Bookingdone", "True", "IsCancelled", b.cancelled ? "True" : "False",
                    "CheckIn", b.checkIn.format(SHOWN_DATE), "CheckOut", b.checkOut.format(SHOWN_DATE), "SessionId", "", "HotelName", b.hotel.name,
                    "ConfirmationNo", b.confirmationNo, "FirstName", b.leadName, "Rooms", b.rooms + " x " + b.roomType.name, "PassportNo", "N/A",
                    "PassportExpiryDate", "N/A", "PassportIssueDate", "N/A", "EmailId", b.email, "Mobile", b.mobile,
                    "PublishPrice", b.price.toPlainString(), "OfferPrice", b.price.toPlainString(), "CreatedDateTime", b.created.format(SHOWN_DATE_TIME)));
        }
        if (list.isEmpty()) {
            return reply(op, failed(BackendServer.map(), "No hotel bookings found."));
        }
        return reply(op, ok(BackendServer.map("responseData", list)));
    }

    private String cancel(Map<String, String> p) {
        String op = "Process_Cancel_TicketResult";
        BackendServer.Agent agent = backend.session(p);
        if (agent == null) {
            return expired(op);
        }
        Booking booking = null;
        for (Booking b : bookings) {
            if (b.agent == agent && b.confirmationNo.equalsIgnoreCase(p.getOrDefault("ConfirmationNo", "").trim()) && b.bookingId.equals(p.get("BookingId"))) {
                booking = b;
            }
        }
        if (booking == null) {
            return reply(op, failed(BackendServer.map(), "Unknown booking."));
        }
        if (booking.cancelled) {
            return reply(op, failed(BackendServer.map(), "This booking is already cancelled."));
        }
        if (p.getOrDefault("Remarks", "").trim().isEmpty()) {
            return reply(op, failed(BackendServer.map(), "Please enter the reason for the cancellation."));
        }
        LocalDateTime checkIn = booking.checkIn.atTime(12, 0), now = LocalDateTime.now();
        if (!now.isBefore(checkIn)) {
            return reply(op, failed(BackendServer.map(), "The check-in has passed; this booking can no longer be cancelled."));
        }
        BigDecimal charge = now.plusHours(FREE_CANCELLATION_HOURS).isBefore(checkIn)
                ? BigDecimal.ZERO.setScale(2) : booking.roomType.perNight.multiply(BigDecimal.valueOf(booking.rooms));
        BigDecimal refund = booking.price.subtract(charge);
        booking.cancelled = true;
        if (refund.signum() > 0) {
            backend.credit(agent, "Hotel Cancellation", booking.confirmationNo, refund.toPlainString());
        }
        return reply(op, ok(BackendServer.map(), "Booking " + booking.confirmationNo + " cancelled. Cancellation charge Rs." + charge.toPlainString()
                + ", Rs." + refund.toPlainString() + " refunded."));
    }

    // ---- replies and request values -----------------------------------------------------------

    private static Map<String, Object> ok(Map<String, Object> fields) {
        return ok(fields, "Success");
    }

    private static Map<String, Object> ok(Map<String, Object> fields, String message) {
        Map<String, Object> entry = BackendServer.map("Status", SUCCESS, "StatusMsg", message);
        entry.putAll(fields);
        return entry;
    }

    private static Map<String, Object> failed(Map<String, Object> fields, String message) {
        Map<String, Object> entry = BackendServer.map("Status", FAILED, "StatusMsg", message);
        entry.putAll(fields);
        return entry;
    }

    /** {"<operation>": "[entry]"}: hotel.svc wraps its answer as the text of a one-entry JSON array. */
    private static String reply(String operation, Map<String, Object> entry) {
        Object[] pairs = new Object[entry.size() * 2];
        int i = 0;
        for (Map.Entry<String, Object> e : entry.entrySet()) {
            pairs[i++] = e.getKey();
            pairs[i++] = e.getValue();
        }
        return BackendServer.json(operation, "[" + BackendServer.json(pairs) + "]");
    }

    private static String expired(String operation) {
        return reply(operation, failed(BackendServer.map(), "Session expired. Please log in again."));
    }

    private static LocalDate date(String value) {
        try {
            return value == null || value.trim().isEmpty() ? null : LocalDate.parse(value.trim(), SHOWN_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int number(String value) {
        try {
            return (int) Double.parseDouble(value == null ? "" : value.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
